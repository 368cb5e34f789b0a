/* Part of the server stand-in: news and farming skills — categories, article and video lists, details, search, experts, unread. */
package com.privaren.znl.server;

class CmsApi {

    private final Store store;

    CmsApi(ZnlServer server) {
        store = server.store();
    }
}
