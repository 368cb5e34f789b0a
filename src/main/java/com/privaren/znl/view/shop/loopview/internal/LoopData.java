package com.privaren.znl.view.shop.loopview.internal;

import java.io.Serializable;
import java.util.List;

/**
 * The pictures of a banner (AdLoopView): one ItemData per page.
 */
public class LoopData<T> implements Serializable {

    public List<ItemData> items;

    public class ItemData implements Serializable {
        public String id;
        /**
         * Address of the picture shown on the page.
         */
        public String imgUrl;
        public String link;
        /**
         * Caption shown over the picture; empty for none.
         */
        public String descText;
        public String type;

        public ItemData(String id, String imgUrl, String link, String descText, String type) {
            this.id = id;
            this.imgUrl = imgUrl;
            this.link = link;
            this.descText = descText;
            this.type = type;
        }
    }
}
