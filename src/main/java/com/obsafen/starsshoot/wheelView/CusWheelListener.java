/*
 * Callback that receives the entry chosen when the wheel popup's confirm button is pressed.
 */
package com.obsafen.starsshoot.wheelView;

public interface CusWheelListener {
    void setText(String content);//点击ppw 按钮，然后显示内容
}
