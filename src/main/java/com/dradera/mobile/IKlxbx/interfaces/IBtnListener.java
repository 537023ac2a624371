/*
 * Two-button dialog callbacks; UpgradeDialog's later button calls left.
 */
package com.dradera.mobile.IKlxbx.interfaces;

/**
 * desc：对话框左右按钮
 */
public interface IBtnListener {

    void left();

    void rigth();
}
