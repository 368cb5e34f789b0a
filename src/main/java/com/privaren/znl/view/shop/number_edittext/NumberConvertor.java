/*
 * Turns a value into the text NumberEditText shows, when one is set.
 */
package com.privaren.znl.view.shop.number_edittext;

/**
 * 把数值转换为输入框中显示的文字
 */
public interface NumberConvertor {
    String convert(double value);
}
