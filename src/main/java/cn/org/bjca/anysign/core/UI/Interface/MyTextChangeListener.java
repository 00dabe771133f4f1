/*
 * Single-method callback interface; its one method takes no arguments and returns nothing.
 */
package cn.org.bjca.anysign.core.UI.Interface;

public interface MyTextChangeListener {

    void onMyTextChange();
}
