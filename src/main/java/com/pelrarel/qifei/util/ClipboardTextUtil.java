/*
 * Reads the text of the first clipboard item for an Activity. getClipText returns it only if it
 * has a CJK character in U+4E00–U+9FA5, differs from two stored preference values and was not
 * returned before, and it records accepted text in preferences. getClipTextWithoutRule returns the
 * raw text with no checks or writes. Both return "" rather than null when the clipboard, clip,
 * item or text is missing.
 */
package com.pelrarel.qifei.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.text.TextUtils;

import com.pelrarel.qifei.manager.SPConfigManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ClipboardTextUtil {
    public static String getClipText(Activity activity) {
        if (activity.isFinishing()) {
            return "";
        }
        ClipboardManager mClipboardManager = (ClipboardManager) activity.getSystemService(activity.CLIPBOARD_SERVICE);
        if (mClipboardManager == null) {
            return "";
        }
        ClipData clipData = mClipboardManager.getPrimaryClip();
        if (clipData != null) {
            if (clipData.getItemCount() != 0) {
                //判断是否有内容
                ClipData.Item item = clipData.getItemAt(0);
                if (item != null) {
                    if (!TextUtils.isEmpty(item.getText())) {
                        String textStr = item.getText().toString();
                        if (TextUtils.isEmpty(textStr)) {
                            return "";
                        }
                        //校验
                        /**
                         * 判断是否本地已经搜索过了
                         */
                        String spString = SPConfigManager.getInstance().getDefaultSpString("localCliptext");
                        // The last text this method accepted is kept under localCliptext, so the
                        // same clipboard content yields "" on every later call until the clipboard
                        // changes.
                        if (textStr.equals(spString)) {
                            LogUtil.e("已经搜索过了");
                            return "";
                        }

                        // Text equal to the value stored under taoquanba_dos_cliam is also
                        // ignored.
                        String dialogText = SPConfigManager.getInstance().getDefaultSpString("taoquanba_dos_cliam");
                        if (textStr.equals(dialogText)) {
                            return "";
                        }
                        boolean hasCN = false;
                        // The loop only sets a flag, so one match is enough: "abc123" returns ""
                        // while "abc中" passes. Text made only of ASCII letters, digits or
                        // punctuation is rejected.
                        Pattern p = Pattern.compile("[\\u4e00-\\u9fa5]+");
                        Matcher m = p.matcher(textStr);
                        while (m.find()) {
                            hasCN = true;
                        }
                        if (!hasCN) {
                            LogUtil.e("剪贴板内容不和法");
                            return "";
                        }
                        // Both keys get the accepted text. localCliptext drives the repeat check
                        // above on the next call.
                        SPConfigManager.getInstance().setSpString("localCliptext", textStr);
                        SPConfigManager.getInstance().setSpString("SP_CLIP_CONTENT", textStr);
                        return textStr;
                    } else {
                        return "";
                    }
                } else {
                    return "";
                }
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Runs the same null and empty checks as getClipText, but returns the first item's text as-is
     * and writes nothing to preferences, so repeated calls keep returning it.
     */
    public static String getClipTextWithoutRule(Activity activity) {
        if (activity.isFinishing()) {
            return "";
        }
        ClipboardManager mClipboardManager = (ClipboardManager) activity.getSystemService(activity.CLIPBOARD_SERVICE);
        if (mClipboardManager == null) {
            return "";
        }
        ClipData clipData = mClipboardManager.getPrimaryClip();
        if (clipData != null) {
            if (clipData.getItemCount() != 0) {
                //判断是否有内容
                ClipData.Item item = clipData.getItemAt(0);
                if (item != null) {
                    if (!TextUtils.isEmpty(item.getText())) {
                        return item.getText().toString();

                    } else {
                        return "";
                    }
                } else {
                    return "";
                }
            } else {
                return "";
            }
        } else {
            return "";
        }
    }
}
