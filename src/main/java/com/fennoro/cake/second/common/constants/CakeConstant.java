package com.fennoro.cake.second.common.constants;

/**
 * Constants shared by the screens: request codes, share-IP types (the ids of ShareIpTypeEnum),
 * the custom packet's id and the reconnect count.
 */
public interface CakeConstant {

    /** Id and list position of the client's own custom packet. */
    int PACKET_SELF_ID = 0;

    int RESULT_CODE_AREA = 10000;
    int RESULT_CODE_QR_CODE = 10001;

    int SHARE_IP_NORMAL = 1;
    int SHARE_IP_FLOW = 3;

    /** Bind attempts before a reconnect switches to random. */
    int RECONNECT_BIND_TIMES = 3;

    /** One shared empty array; callers compare with it by identity. */
    String[] EMPTY_ARRAY = new String[0];
}
