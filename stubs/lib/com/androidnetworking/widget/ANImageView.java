package com.androidnetworking.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ANImageView extends ImageView {
    public ANImageView(Context context, AttributeSet attrs) { super(context, attrs); }
    public void setDefaultImageResId(int id) { }
    public void setErrorImageResId(int id) { }
    public void setImageUrl(String url) { }
}
