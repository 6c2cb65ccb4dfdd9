// Stand-in for com.kepler.jd.Listener.OpenAppAction (JD Kepler SDK): the state of opening a JD page.
package com.kepler.jd.Listener;

public interface OpenAppAction {
    void onStatus(int status, String url);
}
