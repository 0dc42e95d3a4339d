/*
 * Response with banners, channels and a second channel list, kaoYanList, which reuses the channel
 * type.
 */
package com.tormefen.xmservice.domain.responsebean;

import java.util.List;

public class ChannelList extends Message{

    //必填
    public List<banner> bannerList;
    public List<channel> channelList;   //	【必填】	频道
    public List<channel> kaoYanList;
    public class banner {
        public String imgUrl;
        public String showName;
        public String showUrl;
    }


    /**
     * A channel holds a colour, an image, a name, the layout strings showColumn and showRow, a
     * code, and its own list of category entries, each only a name and a code.
     */
    public class channel{
        public String showColor;
        public List<category> cateList;
        public String imgUrl;
        public String showName;

        public String showColumn;
        public String showRow;
        public String showCode;
    }

    public class category{
        public String showName;
        public String showCode;
    }
}
