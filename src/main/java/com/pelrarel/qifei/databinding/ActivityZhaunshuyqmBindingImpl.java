/*
 * Turns the bound User's exclusiveCode and validInviteCount into view state. Whether a code exists
 * decides which of two panels is visible, the root colour, and the content box's background and
 * side padding, while the count fills a formatted string and picks the apply button background.
 * setUser and change callbacks from the User only set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits under the object's lock and refreshes only the
 * views whose mask matches. Bits 0x1 (new User object), 0x2 and 0x4 (single User properties) and
 * 0x8 (full refresh) combine into mask 0xb for code-driven views and mask 0xd for count-driven
 * views.
 */
package com.pelrarel.qifei.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.pelrarel.qifei.R;

public class ActivityZhaunshuyqmBindingImpl extends ActivityZhaunshuyqmBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the ids of views that are only looked up, not bound, to slots 7 to 12 of the bindings
     * array; slots 0 to 6 hold the seven views that carry binding expressions and are tag-cleared
     * in the constructor.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rl_invite, 7);
        sViewsWithIds.put(R.id.view_middle, 8);
        sViewsWithIds.put(R.id.img_icon, 9);
        sViewsWithIds.put(R.id.tv_date, 10);
        sViewsWithIds.put(R.id.tv_invite, 11);
        sViewsWithIds.put(R.id.tv_copycode, 12);
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces this with 0x8, so
     * the first binding pass refreshes every view.
     */
    private long mDirtyFlags = -1L;

    public ActivityZhaunshuyqmBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the number of slots mapBindings fills, one more than the highest index 12 read
        // below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityZhaunshuyqmBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count: one observable slot, index 0, which setUser fills with
        // the User.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[9]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[0]
            , (com.coorchice.library.SuperTextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (com.coorchice.library.SuperTextView) bindings[12]
            , (android.widget.TextView) bindings[10]
            , (com.coorchice.library.SuperTextView) bindings[11]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[8]
            );
        // Clears the tags that marked these views for lookup during mapBindings, so the views no
        // longer carry those markers.
        this.llContent.setTag(null);
        this.llHascode.setTag(null);
        this.llNocode.setTag(null);
        this.root.setTag(null);
        this.tvApply.setTag(null);
        this.tvCode.setTag(null);
        this.tvValidinvite.setTag(null);
        // Stores this binding on the root view so that a later lookup of the binding from that
        // view can find it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns 0x8 instead of OR-ing it, which drops other pending bits; no view is skipped,
        // because 0x8 lies in both masks 0xb and 0xd.
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock the writers use; any nonzero bit means
        // executeBindings still has work.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Accepts only variable id 9, the id that setUser also announces through
        // notifyPropertyChanged; any other id leaves the binding untouched and returns false.
        if (9 == variableId) {
            setUser((com.pelrarel.qifei.beans.User) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setUser(@Nullable com.pelrarel.qifei.beans.User User) {
        // Moves change listening to the new User in observable slot 0, so its later property
        // changes reach onFieldChange case 0.
        updateRegistration(0, User);
        this.mUser = User;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered observable, so any other localFieldId reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeUser((com.pelrarel.qifei.beans.User) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUser(com.pelrarel.qifei.beans.User User, int fieldId) {
        // fieldId 0 means the whole object changed and sets the same bit as setUser. fieldId 1
        // sets 0x2, which only the code mask 0xb includes, and fieldId 5 sets 0x4, which only the
        // count mask 0xd includes. Any other id returns false and marks nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 1) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 5) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the pending bits under the lock, so a change arriving while the
        // views are being updated sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int userExclusiveCodeJavaLangObjectNullViewVISIBLEViewGONE = 0;
        com.pelrarel.qifei.beans.User user = mUser;
        int userExclusiveCodeJavaLangObjectNullRootAndroidColorWhiteRootAndroidColorTransparent = 0;
        boolean userValidInviteCountInt3 = false;
        java.lang.String tvValidinviteAndroidStringValidInviteUserValidInviteCount = null;
        java.lang.String userExclusiveCode = null;
        int userExclusiveCodeJavaLangObjectNullViewGONEViewVISIBLE = 0;
        float userExclusiveCodeJavaLangObjectNullLlContentAndroidDimenDp3LlContentAndroidDimenDp12 = 0.0F;
        int userValidInviteCount = 0;
        boolean userExclusiveCodeJavaLangObjectNull = false;
        android.graphics.drawable.Drawable userExclusiveCodeJavaLangObjectNullLlContentAndroidDrawableShapeWhiteLlContentAndroidDrawableShapeCorner12White = null;
        android.graphics.drawable.Drawable userValidInviteCountInt3TvApplyAndroidDrawableShapeHomeTop0TvApplyAndroidDrawableShapeGraye7e7e7Corner = null;

        // 0xf covers all four input bits; with none of them set, nothing is read and no view
        // changes.
        if ((dirtyFlags & 0xfL) != 0) {


            // Runs for a new User, a fieldId 1 change or a full refresh. With a null User,
            // userExclusiveCode stays null, so llHascode is GONE, llNocode VISIBLE, root
            // transparent, side padding dp_12 and the background shape_corner12_white. Any
            // non-null code gives the opposite set.
            if ((dirtyFlags & 0xbL) != 0) {

                    if (user != null) {
                        // read user.exclusiveCode
                        userExclusiveCode = user.getExclusiveCode();
                    }


                    // read user.exclusiveCode != null
                    userExclusiveCodeJavaLangObjectNull = (userExclusiveCode) != (null);
                if((dirtyFlags & 0xbL) != 0) {
                    if(userExclusiveCodeJavaLangObjectNull) {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x1000L;
                    }
                }


                    // read user.exclusiveCode != null ? View.VISIBLE : View.GONE
                    userExclusiveCodeJavaLangObjectNullViewVISIBLEViewGONE = ((userExclusiveCodeJavaLangObjectNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read user.exclusiveCode != null ? @color/white : @color/transparent
                    userExclusiveCodeJavaLangObjectNullRootAndroidColorWhiteRootAndroidColorTransparent = ((userExclusiveCodeJavaLangObjectNull) ? (getColorFromResource(root, R.color.white)) : (getColorFromResource(root, R.color.transparent)));
                    // read user.exclusiveCode != null ? View.GONE : View.VISIBLE
                    userExclusiveCodeJavaLangObjectNullViewGONEViewVISIBLE = ((userExclusiveCodeJavaLangObjectNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    // read user.exclusiveCode != null ? @dimen/dp_3 : @dimen/dp_12
                    userExclusiveCodeJavaLangObjectNullLlContentAndroidDimenDp3LlContentAndroidDimenDp12 = ((userExclusiveCodeJavaLangObjectNull) ? (llContent.getResources().getDimension(R.dimen.dp_3)) : (llContent.getResources().getDimension(R.dimen.dp_12)));
                    // read user.exclusiveCode != null ? @drawable/shape_white : @drawable/shape_corner12_white
                    userExclusiveCodeJavaLangObjectNullLlContentAndroidDrawableShapeWhiteLlContentAndroidDrawableShapeCorner12White = ((userExclusiveCodeJavaLangObjectNull) ? (getDrawableFromResource(llContent, R.drawable.shape_white)) : (getDrawableFromResource(llContent, R.drawable.shape_corner12_white)));
            }

            // Runs for a new User, a fieldId 5 change or a full refresh, and a null User leaves
            // the count at 0. Example: a count of 3 passes the >= 3 test and selects
            // shape_home_top0, while 2 selects shape_graye7e7e7_corner. The count is also
            // formatted into R.string.validInvite.
            if ((dirtyFlags & 0xdL) != 0) {


                    if (user != null) {
                        // read user.validInviteCount
                        userValidInviteCount = user.getValidInviteCount();
                    }
                    // read @string/validInvite,user.validInviteCount
                    tvValidinviteAndroidStringValidInviteUserValidInviteCount = tvValidinvite.getResources().getString(R.string.validInvite, userValidInviteCount);


                    // read user.validInviteCount >= 3
                    userValidInviteCountInt3 = (userValidInviteCount) >= (3);
                if((dirtyFlags & 0xdL) != 0) {
                    if(userValidInviteCountInt3) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }


                    // read user.validInviteCount >= 3 ? @drawable/shape_home_top0 : @drawable/shape_graye7e7e7_corner
                    userValidInviteCountInt3TvApplyAndroidDrawableShapeHomeTop0TvApplyAndroidDrawableShapeGraye7e7e7Corner = ((userValidInviteCountInt3) ? (getDrawableFromResource(tvApply, R.drawable.shape_home_top0)) : (getDrawableFromResource(tvApply, R.drawable.shape_graye7e7e7_corner)));
            }
        }
        // Example: if only fieldId 5 changed, dirtyFlags is 0x4 and 0x4 & 0xb is 0, so the
        // code-driven views keep their state and only the next block runs.
        if ((dirtyFlags & 0xbL) != 0) {

            ViewBindingAdapter.setBackground(this.llContent, userExclusiveCodeJavaLangObjectNullLlContentAndroidDrawableShapeWhiteLlContentAndroidDrawableShapeCorner12White);
            // Left and right padding always receive the same value.
            ViewBindingAdapter.setPaddingLeft(this.llContent, userExclusiveCodeJavaLangObjectNullLlContentAndroidDimenDp3LlContentAndroidDimenDp12);
            ViewBindingAdapter.setPaddingRight(this.llContent, userExclusiveCodeJavaLangObjectNullLlContentAndroidDimenDp3LlContentAndroidDimenDp12);
            this.llHascode.setVisibility(userExclusiveCodeJavaLangObjectNullViewVISIBLEViewGONE);
            this.llNocode.setVisibility(userExclusiveCodeJavaLangObjectNullViewGONEViewVISIBLE);
            // The chosen colour int is wrapped as a drawable, because setBackground takes a
            // Drawable.
            ViewBindingAdapter.setBackground(this.root, androidx.databinding.adapters.Converters.convertColorToDrawable(userExclusiveCodeJavaLangObjectNullRootAndroidColorWhiteRootAndroidColorTransparent));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCode, userExclusiveCode);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            ViewBindingAdapter.setBackground(this.tvApply, userValidInviteCountInt3TvApplyAndroidDrawableShapeHomeTop0TvApplyAndroidDrawableShapeGraye7e7e7Corner);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvValidinvite, tvValidinviteAndroidStringValidInviteUserValidInviteCount);
        }
    }
}
