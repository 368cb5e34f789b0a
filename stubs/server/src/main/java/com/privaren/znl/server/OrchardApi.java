/* Part of the server stand-in: my orchards — archives, grading, management logs, grading data. */
package com.privaren.znl.server;

class OrchardApi {

    private final Store store;

    OrchardApi(ZnlServer server) {
        store = server.store();
    }
}
