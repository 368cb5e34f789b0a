/* Part of the server stand-in: the peach alliance. */
package com.privaren.znl.server;

class PeachApi {

    private final Store store;

    PeachApi(ZnlServer server) {
        store = server.store();
    }
}
