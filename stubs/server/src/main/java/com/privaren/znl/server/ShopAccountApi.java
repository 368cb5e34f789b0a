/* Part of the server stand-in: my orders, points mall, lottery, 农乐币. */
package com.privaren.znl.server;

class ShopAccountApi {

    private final Store store;

    ShopAccountApi(ZnlServer server) {
        store = server.store();
    }
}
