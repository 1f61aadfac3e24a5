// Stands in for Glide (com.bumptech.glide:glide), the image loader: with(context) gives the
// request manager that loads a URL into an ImageView.
package com.bumptech.glide;

import android.content.Context;

public class Glide {

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}
