/* Part of the server stand-in: seedlings — articles, varieties, supply and demand. */
package com.privaren.znl.server;

class SeedApi {

    private final Store store;

    SeedApi(ZnlServer server) {
        store = server.store();
    }
}
