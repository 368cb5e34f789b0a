/* Part of the server stand-in: payments — signing, AllinPay registration, paying with 农乐币. */
package com.privaren.znl.server;

class PayApi {

    private final Store store;

    PayApi(ZnlServer server) {
        store = server.store();
    }
}
