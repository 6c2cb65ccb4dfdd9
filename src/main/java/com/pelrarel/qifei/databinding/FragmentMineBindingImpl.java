/*
 * Binds a User object to the mine screen layout: it keeps the 25 views found in the inflated root
 * and, on each rebind, writes the user's nickname, invite code and five money amounts into seven
 * text views. setUser and change notifications from the registered User set bits in mDirtyFlags
 * and request a rebind. executeBindings later takes and clears those bits under the object lock
 * and recomputes only the texts whose bits are set. Bit 0x1 marks the whole user, 0x100 a full
 * refresh from invalidateAll, and 0x2 to 0x80 each mark one changed property. Amounts are
 * formatted through DecimalFormatUtil, and three of them are then wrapped in the moneyWithRMB
 * string resource.
 */
package com.pelrarel.qifei.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelrarel.qifei.R;

public class FragmentMineBindingImpl extends FragmentMineBinding  {

    /**
     * Stays null because the layout has no included layouts for mapBindings to resolve.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array, using slots 8 to 24; slots 0 to 7
        // are left for the root and the tagged views that receive bound text.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.refreshLayout, 8);
        sViewsWithIds.put(R.id.scrollView, 9);
        sViewsWithIds.put(R.id.view_top, 10);
        sViewsWithIds.put(R.id.ll_myinfo, 11);
        sViewsWithIds.put(R.id.img_head, 12);
        sViewsWithIds.put(R.id.tv_hidden, 13);
        sViewsWithIds.put(R.id.tv_copy, 14);
        sViewsWithIds.put(R.id.tv_setwx, 15);
        sViewsWithIds.put(R.id.tv_lookexc, 16);
        sViewsWithIds.put(R.id.exc_now, 17);
        sViewsWithIds.put(R.id.recyclerView_order, 18);
        sViewsWithIds.put(R.id.banner, 19);
        sViewsWithIds.put(R.id.recyclerView_tool, 20);
        sViewsWithIds.put(R.id.ll_top, 21);
        sViewsWithIds.put(R.id.statusBarView, 22);
        sViewsWithIds.put(R.id.tv_toptitle, 23);
        sViewsWithIds.put(R.id.img_set, 24);
    }
    /**
     * Held only so its binding tag can be cleared in the constructor.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentMineBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree into an array of 25 slots; the size must exceed the
        // highest slot used, 24, or that view cannot be stored.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private FragmentMineBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed objects, matching the single slot 0 that setUser and
        // onFieldChange use for the User. Each cast throws ClassCastException if the inflated
        // layout holds a different view type in that slot.
        super(bindingComponent, root, 1
            , (com.pelrarel.qifei.views.CustomBanner) bindings[19]
            , (com.coorchice.library.SuperTextView) bindings[17]
            , (com.pelrarel.qifei.views.RoundImageView) bindings[12]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[21]
            , (androidx.recyclerview.widget.RecyclerView) bindings[18]
            , (androidx.recyclerview.widget.RecyclerView) bindings[20]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[8]
            , (com.ciyun.appfanlishop.views.MyScrollView) bindings[9]
            , (android.view.View) bindings[22]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.CheckBox) bindings[13]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[1]
            , (com.coorchice.library.SuperTextView) bindings[15]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.view.View) bindings[10]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clearing the root's tag and the tags of the seven text views removes the binding tags
        // that mapBindings used to find them; setRootTag then marks the root as belonging to this
        // binding.
        this.mboundView0.setTag(null);
        this.tvCanexchange.setTag(null);
        this.tvGuafenpoint.setTag(null);
        this.tvHasjiesuan.setTag(null);
        this.tvInvitecode.setTag(null);
        this.tvNick.setTag(null);
        this.tvTotal.setTag(null);
        this.tvWaitjiesuan.setTag(null);
        setRootTag(root);
        // Requests the first full bind, so every text is filled before any user is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, replacing any pending bits (including the all-ones
                // start value) with 0x100; every mask in executeBindings contains 0x100, so all
                // texts are recomputed.
                mDirtyFlags = 0x100L;
        }
        // Schedules executeBindings rather than running it here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any pending bit, local or external, means a rebind is still due.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 9 is accepted; any other id returns false so the caller knows this
        // layout has no such variable. A non-User value throws ClassCastException in the cast.
        if (9 == variableId) {
            setUser((com.pelrarel.qifei.beans.User) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUser(@Nullable com.pelrarel.qifei.beans.User User) {
        // Registers the listener for slot 0 on the new user before storing it, so later property
        // changes from it arrive in onFieldChange with localFieldId 0.
        updateRegistration(0, User);
        this.mUser = User;
        synchronized(this) {
            // 0x1 is part of every mask in executeBindings, so a new user refreshes all seven
            // texts.
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners on this binding that variable 9 changed; it is the same id setVariable
        // accepts.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is ever registered; any other slot returns false, which means no rebind is
        // requested.
        switch (localFieldId) {
            case 0 :
                return onChangeUser((com.pelrarel.qifei.beans.User) object, fieldId);
        }
        return false;
    }
    /**
     * Turns a User property id into a dirty bit: 0 to 0x1, 3 to 0x2, 1 to 0x4, 7 to 0x8, 4 to
     * 0x10, 6 to 0x20, 2 to 0x40 and 8 to 0x80. Returning true makes the library request a rebind;
     * an id not listed, such as 5, returns false and changes no text.
     */
    private boolean onChangeUser(com.pelrarel.qifei.beans.User User, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 3) {
            // Bits 0x2 and 0x4 appear only in the invite code mask 0x107, so these two properties
            // refresh only tvInvitecode.
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 1) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 7) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 4) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 6) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 2) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 8) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the bits under the lock, so a change arriving while this pass runs sets
        // fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what the views get when user is null: 0.0 for every amount, false for
        // hiddenCode and null for each string.
        double userAccProfit = 0.0;
        double userSettledProfit = 0.0;
        java.lang.String userIvtCode = null;
        double userPendingProfit = 0.0;
        double userPlatformBonus = 0.0;
        java.lang.String userExclusiveCode = null;
        double userBalance = 0.0;
        java.lang.String tvInviteCodeinviteInvitecodeRThanStringA = null;
        java.lang.String tvGuafenpointtvGuafenpointandroidStringMoreTwoDecimalUserGetPlatformBonusJavaLangStringRJava = null;
        boolean userHiddenCode = false;
        boolean userExclusiveCodeNull = false;
        com.pelrarel.qifei.beans.User user = mUser;
        java.lang.String tvCanexchangetvCanexchangeandroidStringMostTwoDecimalUserGetBalanceJavaLangString = null;
        java.lang.String tvHasjiesuantvHasjiesuanandroidStringMoreTwoDecimalUserGetSettledProfitJavaLangStringRJava = null;
        java.lang.String tvWaitjiesuantvWaitjiesuanandroidStringMoreTwoDecimalUserGetPendingProfitJavaLangStringRJava = null;
        java.lang.String userNickname = null;
        java.lang.String userInviteCode = null;
        java.lang.String tvTotaltvTotalandroidStringMoreTwoDecimalUserGetAccProfitJavaLangString = null;

        // 0x1ff covers the nine bits set from outside; bits 0x200 and above are only set locally
        // within this pass.
        if (((dirtyFlags & 0x1ffL) != 0)) {


            // 0x111 matches the whole user, a full refresh, or a balance change (0x10).
            if (((dirtyFlags & 0x111L) != 0)) {

                    if (user != null) {
                        // read user.balance
                        userBalance = user.getBalance();
                    }


                    // read DecimalFormatUtil.getInstanse().getMostTwoDecimal(user.balance)
                    tvCanexchangetvCanexchangeandroidStringMostTwoDecimalUserGetBalanceJavaLangString = com.pelrarel.qifei.util.DecimalFormatUtil.getInstanse().getMostTwoDecimal(userBalance);
            }
            // For example, a settledProfit change sets only 0x40; 0x40 & 0x141 is nonzero while
            // 0x40 & 0x111 is zero, so only this block and tvHasjiesuan are updated.
            if (((dirtyFlags & 0x141L) != 0)) {

                    if (user != null) {
                        // read user.settledProfit
                        userSettledProfit = user.getSettledProfit();
                    }


                    // read DecimalFormatUtil.getInstanse().getMostTwoDecimal(user.settledProfit)
                    tvHasjiesuantvHasjiesuanandroidStringMoreTwoDecimalUserGetSettledProfitJavaLangStringRJava = com.pelrarel.qifei.util.DecimalFormatUtil.getInstanse().getMostTwoDecimal(userSettledProfit);
                    // read @string/moneyWithRMB(DecimalFormatUtil.getInstanse().getMostTwoDecimal(user.settledProfit))
                    tvHasjiesuantvHasjiesuanandroidStringMoreTwoDecimalUserGetSettledProfitJavaLangStringRJava = tvHasjiesuan.getResources().getString(R.string.moneyWithRMB, tvHasjiesuantvHasjiesuanandroidStringMoreTwoDecimalUserGetSettledProfitJavaLangStringRJava);
            }
            // 0x20 is the pendingProfit bit from property id 6.
            if (((dirtyFlags & 0x121L) != 0)) {

                    if (user != null) {
                        // read user.pendingProfit
                        userPendingProfit = user.getPendingProfit();
                    }


                    // read DecimalFormatUtil.getInstanse().getMostTwoDecimal(user.pendingProfit)
                    tvWaitjiesuantvWaitjiesuanandroidStringMoreTwoDecimalUserGetPendingProfitJavaLangStringRJava = com.pelrarel.qifei.util.DecimalFormatUtil.getInstanse().getMostTwoDecimal(userPendingProfit);
                    // read @string/moneyWithRMB(DecimalFormatUtil.getInstanse().getMostTwoDecimal(user.pendingProfit))
                    tvWaitjiesuantvWaitjiesuanandroidStringMoreTwoDecimalUserGetPendingProfitJavaLangStringRJava = tvWaitjiesuan.getResources().getString(R.string.moneyWithRMB, tvWaitjiesuantvWaitjiesuanandroidStringMoreTwoDecimalUserGetPendingProfitJavaLangStringRJava);
            }
            // The nickname has no bit of its own, so it is refreshed only with a new user (0x1) or
            // a full refresh (0x100).
            if (((dirtyFlags & 0x101L) != 0)) {


                    if (user != null) {
                        // read user.nickname
                        userNickname = user.getNickname();
                    }
            }
            if (((dirtyFlags & 0x181L) != 0)) {

                    if (user != null) {
                        // read user.accProfit
                        userAccProfit = user.getAccProfit();
                    }


                    // read DecimalFormatUtil.getInstanse().getMostTwoDecimal(user.accProfit)
                    tvTotaltvTotalandroidStringMoreTwoDecimalUserGetAccProfitJavaLangString = com.pelrarel.qifei.util.DecimalFormatUtil.getInstanse().getMostTwoDecimal(userAccProfit);
                    // read @string/moneyWithRMB(DecimalFormatUtil.getInstanse().getMostTwoDecimal(user.accProfit))
                    tvTotaltvTotalandroidStringMoreTwoDecimalUserGetAccProfitJavaLangString = tvTotal.getResources().getString(R.string.moneyWithRMB, tvTotaltvTotalandroidStringMoreTwoDecimalUserGetAccProfitJavaLangString);
            }
            // The invite code text depends on the hidden flag and on bits 0x2 and 0x4, besides 0x1
            // and 0x100.
            if (((dirtyFlags & 0x107L) != 0)) {

                    if (user != null) {
                        // read user.hiddenCode
                        userHiddenCode = user.isHiddenCode();
                    }
                // a visible code needs the exclusive/invite code lookup (0x200)
                if((dirtyFlags & 0x107L) != 0) {
                    // When the code is hidden, 0x200 stays clear, so the exclusive and invite
                    // codes below are never read.
                    if(userHiddenCode) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
            }
            // Unlike the three profit texts, the platform bonus is shown as the formatted number
            // without the moneyWithRMB wrapper.
            if (((dirtyFlags & 0x109L) != 0)) {

                    if (user != null) {
                        // read user.platformBonus
                        userPlatformBonus = user.getPlatformBonus();
                    }


                    // read DecimalFormatUtil.getInstanse().getMostTwoDecimal(user.platformBonus)
                    tvGuafenpointtvGuafenpointandroidStringMoreTwoDecimalUserGetPlatformBonusJavaLangStringRJava = com.pelrarel.qifei.util.DecimalFormatUtil.getInstanse().getMostTwoDecimal(userPlatformBonus);
            }
        }
        // Runs only when the hidden check above found a visible code in this pass.
        if (((dirtyFlags & 0x200L) != 0)) {

                if (user != null) {
                    // read user.exclusiveCode
                    userExclusiveCode = user.getExclusiveCode();
                }

                // For example, with exclusiveCode "A1" this is false, 0x800 is set, ivtCode is not
                // read and "A1" is used.
                userExclusiveCodeNull = (userExclusiveCode) == (null);
            // without an exclusive code the invite code is read instead (0x1000)
            if((dirtyFlags & 0x200L) != 0) {
                if(userExclusiveCodeNull) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
        }
        // ivtCode is read only as the fallback when the exclusive code is null.
        if (((dirtyFlags & 0x1000L) != 0)) {

                if (user != null) {
                    // read user.ivtCode
                    userIvtCode = user.getIvtCode();
                }
        }

        // Prefers the exclusive code and falls back to ivtCode.
        if ((dirtyFlags & 0x200L) != 0) {
                if(userExclusiveCodeNull) {
                        userInviteCode = userIvtCode;
                }
                else {
                        userInviteCode = userExclusiveCode;
                }
        }
        // A hidden code is replaced by the codeHidden string, and the invite_prefix string is
        // prepended in either case. With a null user, hiddenCode is false and both codes are null,
        // so Java string concatenation gives the prefix followed by "null".
        if((dirtyFlags & 0x107L) != 0) {
                if(userHiddenCode){
                        userInviteCode = tvInvitecode.getResources().getString(R.string.codeHidden);
                }
                else {
                        userInviteCode = userInviteCode;
                }

                // read @string/invite_prefix
                tvInviteCodeinviteInvitecodeRThanStringA = tvInvitecode.getResources().getString(R.string.invite_prefix) + userInviteCode;
        }

        // Each view is written under the same mask that guarded its computation above, so setText
        // only ever receives a value computed in this pass.
        if ((dirtyFlags & 0x111L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCanexchange, tvCanexchangetvCanexchangeandroidStringMostTwoDecimalUserGetBalanceJavaLangString);
        }
        if ((dirtyFlags & 0x109L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvGuafenpoint, tvGuafenpointtvGuafenpointandroidStringMoreTwoDecimalUserGetPlatformBonusJavaLangStringRJava);
        }
        if ((dirtyFlags & 0x141L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvHasjiesuan, tvHasjiesuantvHasjiesuanandroidStringMoreTwoDecimalUserGetSettledProfitJavaLangStringRJava);
        }
        if ((dirtyFlags & 0x107L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvInvitecode, tvInviteCodeinviteInvitecodeRThanStringA);
        }
        // Receives the raw nickname, which is null when no user is set.
        if ((dirtyFlags & 0x101L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvNick, userNickname);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTotal, tvTotaltvTotalandroidStringMoreTwoDecimalUserGetAccProfitJavaLangString);
        }
        if ((dirtyFlags & 0x121L) != 0) {

            // Last of the seven writes; the views are updated in a fixed order after all values
            // have been computed.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvWaitjiesuan, tvWaitjiesuantvWaitjiesuanandroidStringMoreTwoDecimalUserGetPendingProfitJavaLangStringRJava);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
