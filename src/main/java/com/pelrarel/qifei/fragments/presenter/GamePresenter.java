/*
 * Forwards each game action from the UI to a GameViewModel built in the constructor, which does
 * the network work and reports back through the GameView passed in. Only the home-state sync adds
 * its own condition before forwarding.
 */
package com.pelrarel.qifei.fragments.presenter;

import android.content.Context;

import com.pelrarel.qifei.util.Tool;

public class GamePresenter {
    private GameViewModel mGameViewModel;
    private GameView mGameView;

    public GamePresenter(Context context, GameView gameView) {
        this.mGameViewModel = new GameViewModel(context, gameView);
    }

    public void initGameData() {
        mGameViewModel.initGameData();
    }

    public void feed(int feedUnit) {
        mGameViewModel.feed(feedUnit);
    }

    public void getAntLevel1() {
        mGameViewModel.getAntLevel1();
    }

    public void getPieceHb() {
        mGameViewModel.getPieceHb();
    }

    public void getCookieBubble(int type) {
        mGameViewModel.getCookieBubble(type);
    }

    public void syncBoxState() {
        mGameViewModel.syncBoxState();
    }

    public void getBoxReward(int type,int as) {
        mGameViewModel.getBoxReward(type, as);
    }

    public void lookVideo() {
        mGameViewModel.lookVideo();
    }
    public void breakDownHbAnt() {
        mGameViewModel.breakDownHbAnt();
    }

    /**
     * Forwards only when Tool.dayIsToday() returns false; otherwise nothing is sent and the view
     * gets no syncHomeState callback.
     */
    public void SyncHomeState() {
        if(!Tool.dayIsToday()){
            mGameViewModel.SyncHomeState();
        }
    }

    public void toShareAward() {
        mGameViewModel.toShareAward();
    }
}
