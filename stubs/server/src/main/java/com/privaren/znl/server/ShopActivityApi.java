/* Part of the server stand-in: shop activities — promotions, seckill, group buy, bargain. */
package com.privaren.znl.server;

class ShopActivityApi {

    private final Store store;

    ShopActivityApi(ZnlServer server) {
        store = server.store();
    }
}
