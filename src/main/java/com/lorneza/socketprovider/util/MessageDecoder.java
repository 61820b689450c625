package com.lorneza.socketprovider.util;

import com.lorneza.app.stock.protobuf.BaseProto;

import java.util.Arrays;

public class MessageDecoder {
    private static final net.a.a.b_2 codecFactory = net.a.a.b_2.e();
    private static final net.a.a.d_2 decoder = codecFactory.f();

    public static byte[] decodeBody(BaseProto.BaseMsg baseMsg) throws Exception {
        byte[] msgData = baseMsg.getBody().getMsgData().toByteArray();
        if ("L".equals(baseMsg.getHead().getRspCompress())) {
            try {
                int size = msgData.length;
                byte[] prepareBuffer = new byte[size * 6];
                int decodeCount = decoder.a(msgData, 0, size, prepareBuffer, 0);
                msgData = Arrays.copyOf(prepareBuffer, decodeCount);
            } catch (Exception e) {
                throw new Exception("DecompressUtil 解压异常, 异常信息:" + e.getMessage());
            }
        }
        return msgData;
    }
}
