/* Part of the server stand-in: the personal center — profile, passwords, avatar, invitation, points. */
package com.privaren.znl.server;

class MemberApi {

    private final Store store;

    MemberApi(ZnlServer server) {
        store = server.store();
    }
}
