/* Plain stand-in for the JPush client SDK's JPushMessage (cn.jpush.android.api), which no registry serves
 * (push services are not rebuilt here): the app only passes it on, so it carries nothing. */
package cn.jpush.android.api;

public class JPushMessage {
}
