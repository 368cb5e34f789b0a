/* Part of the server stand-in: sell fruit, the market, the voting contest. */
package com.privaren.znl.server;

class MarketApi {

    private final Store store;

    MarketApi(ZnlServer server) {
        store = server.store();
    }
}
