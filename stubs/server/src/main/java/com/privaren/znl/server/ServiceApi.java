/* Part of the server stand-in: pest diagnosis, pest lookup, consultation, offline service. */
package com.privaren.znl.server;

class ServiceApi {

    private final Store store;

    ServiceApi(ZnlServer server) {
        store = server.store();
    }
}
