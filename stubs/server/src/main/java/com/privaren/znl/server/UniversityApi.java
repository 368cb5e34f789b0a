/* Part of the server stand-in: the peasant university. */
package com.privaren.znl.server;

class UniversityApi {

    private final Store store;

    UniversityApi(ZnlServer server) {
        store = server.store();
    }
}
