package com.solravex.imemodule.utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;

/**
 * Builds GradientDrawable backgrounds whose sizes are given in dp and converted with the display
 * density.
 */
public class ShapeFactory {

    /**
     * 创建 RoundedRectangle（圆角矩形）
     *
     * @param context      上下文
     * @param color        填充颜色（如 Color.RED）
     * @param radiusDp     圆角半径（单位：dp）
     * @return GradientDrawable 实例
     */
    public static GradientDrawable createRoundedRectangle(Context context, int color, float radiusDp) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setColor(color);
        // The radius stays a float in pixels. For example, 8 dp at density 2.75 gives 22 px.
        shape.setCornerRadius(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                radiusDp,
                context.getResources().getDisplayMetrics()
        ));
        return shape;
    }


    /**
     *
     * 创建 带描边 的圆角矩形 Drawable
     * @param context        上下文
     * @param fillColor      填充颜色（如 Color.WHITE）
     * @param cornerRadiusDp 圆角半径（单位：dp）
     * @param strokeColor    描边颜色（如 Color.LTGRAY）
     * @param strokeWidthDp  描边宽度（单位：dp）
     * @return GradientDrawable
     *
     * mybutton1.setBackground(ShapeFactory.createRoundedRectWithStroke(
     *     this,
     *     Color.WHITE,       // 填充色
     *     8f,                // 圆角 8dp
     *     Color.LTGRAY,      // 描边色
     *     1f                 // 描边宽度 1dp
     *  ));
     *
     *
     */
    public static GradientDrawable createRoundedRectWithStroke(
            Context context,
            int fillColor,
            float cornerRadiusDp,
            int strokeColor,
            float strokeWidthDp) {

        // The stroke width is cast to int pixels and truncated. For example, 1 dp at density 1.5
        // gives 1.5 px, which is drawn as 1 px.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(fillColor);

        // 设置圆角
        drawable.setCornerRadius(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                cornerRadiusDp,
                context.getResources().getDisplayMetrics()
        ));

        // 设置描边
        drawable.setStroke(
                (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        strokeWidthDp,
                        context.getResources().getDisplayMetrics()
                ),
                strokeColor
        );

        return drawable;
    }
}
