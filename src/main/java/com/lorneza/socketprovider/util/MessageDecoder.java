/*
 * Extracts a message body's bytes and, when the head's compression marker is "L", LZ4-decompresses
 * them into a buffer that grows until the output fits.
 */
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
                // Starts at six times the input size, e.g. 100 compressed bytes try a 600-byte
                // buffer first.
                int capacity = size * 6;
                // an LZ4 block expands to at most about 255 bytes per compressed byte
                int maxCapacity = (int) Math.min(Integer.MAX_VALUE - 8, size * 255L + 255);
                while (true) {
                    byte[] prepareBuffer = new byte[capacity];
                    try {
                        int decodeCount = decoder.decompress(msgData, 0, size, prepareBuffer, 0);
                        msgData = Arrays.copyOf(prepareBuffer, decodeCount);
                        break;
                    } catch (net.jpountz.lz4.LZ4Exception e) {
                        // On overflow the buffer doubles up to maxCapacity, and a failure at the
                        // cap is rethrown, e.g. 100 bytes try 600, 1200, 2400, 4800, 9600, 19200,
                        // then 25755.
                        if (capacity >= maxCapacity) {
                            throw e;
                        }
                        capacity = (int) Math.min(Math.max(capacity, 1) * 2L, maxCapacity);
                    }
                }
            } catch (Exception e) {
                // Any failure, the final LZ4Exception included, is rewrapped as a plain Exception
                // carrying the original message.
                throw new Exception("DecompressUtil 解压异常, 异常信息:" + e.getMessage());
            }
        }
        return msgData;
    }
}
