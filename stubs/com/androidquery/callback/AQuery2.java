/*
 * Stand-in for AQuery's image loader: nothing is fetched here, so image() puts a solid
 * placeholder drawable in the ImageView chosen with id().
 */
package com.androidquery.callback;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

public class AQuery2 {

    private View view;

    public AQuery2(Activity activity) {
    }

    public AQuery2 id(View view) {
        this.view = view;
        return this;
    }

    /**
     * The url is ignored here; AQuery loads the image from it.
     */
    public AQuery2 image(String url) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(new ColorDrawable(Color.rgb(255, 152, 0)));
        }
        return this;
    }
}
