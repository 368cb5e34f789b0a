/*
 * Empty marker interface; both Gson callback classes implement it without gaining any methods.
 */
package com.privaren.znl.network.callback;

public interface ICallback {

}
