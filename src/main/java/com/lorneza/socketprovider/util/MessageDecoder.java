package com.lorneza.socketprovider.util;

import com.lorneza.app.stock.protobuf.BaseProto;

import java.util.Arrays;

public class MessageDecoder {
    private static final net.jpountz.lz4.LZ4Factory codecFactory = net.jpountz.lz4.LZ4Factory.fastestInstance();
    private static final net.jpountz.lz4.LZ4SafeDecompressor decoder = codecFactory.safeDecompressor();

    public static byte[] decodeBody(BaseProto.BaseMsg baseMsg) throws Exception {
        byte[] msgData = baseMsg.getBody().getMsgData().toByteArray();
        if ("L".equals(baseMsg.getHead().getRspCompress())) {
            try {
                int size = msgData.length;
                byte[] prepareBuffer = new byte[size * 6];
                int decodeCount = decoder.decompress(msgData, 0, size, prepareBuffer, 0);
                msgData = Arrays.copyOf(prepareBuffer, decodeCount);
            } catch (Exception e) {
                throw new Exception("DecompressUtil 解压异常, 异常信息:" + e.getMessage());
            }
        }
        return msgData;
    }
}
