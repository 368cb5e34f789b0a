/* Part of the server stand-in: the shop (.ashx) — malls, products, cart, orders, addresses. */
package com.privaren.znl.server;

class ShopApi {

    private final Store store;

    ShopApi(ZnlServer server) {
        store = server.store();
    }
}
