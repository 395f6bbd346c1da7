/*
 * Shows a message as a custom toast near the top of the screen. It inflates a layout and finds its
 * text view by resource name, then picks a long or short display time from a weighted length of
 * the text.
 */
package com.draleza.sdk.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.draleza.sdk.utility.SzDevice;
import com.draleza.sdk.utility.SzResourceManage;

public class SzToast {

    public static void show(Context context, String tvString) {
        // Chinese characters count twice; longer text gets a long toast
        int valueLength = 0;
        String chinese = "[\u4e00-\u9fa5]";
        for (int i = 0; i < tvString.length(); i++) {
            String character = tvString.substring(i, i + 1);
            if (character.matches(chinese)) {
                valueLength += 2;
            } else {
                valueLength += 1;
            }
        }

        View layout = View.inflate(context ,SzResourceManage.findLayoutIdByName("view_toast"), null);
        TextView text = (TextView) layout.findViewById(SzResourceManage.findViewIdByName(context, "tv_toast_title"));

        text.setText(tvString);
        Toast toast = new Toast(context);
        // The vertical offset is 10 dp converted to pixels.
        toast.setGravity(Gravity.TOP, 0, SzDevice.dip2px(10.0F));

        // Ten Chinese characters weigh 10×2=20 and get a long toast, while nineteen Latin letters
        // weigh 19 and stay short.
        if (valueLength >= 20) {
            toast.setDuration(Toast.LENGTH_LONG);
        } else {
            toast.setDuration(Toast.LENGTH_SHORT);
        }

        toast.setView(layout);
        toast.show();
    }

}
