// Stand-in for the Gecko SDK's INetWork: the network a client is given (the host supplies it).
package com.bytedance.geckox.net;

import android.util.Pair;

import com.bytedance.geckox.buffer.stream.BufferOutputStream;

import java.util.List;

public interface INetWork {
    Response doPost(String url, String json) throws Exception;

    Response doPost(String url, List<Pair<String, String>> params) throws Exception;

    Response doGet(String url) throws Exception;

    void downloadFile(String url, long length, BufferOutputStream stream) throws Exception;
}
