package com.samsung.samsungband.controller.io;

import android.content.Intent;

import java.io.IOException;
import java.io.InputStream;

public class NeedUpdateParser implements ResponseParser {


    @Override
    public Intent parse(byte[] header, InputStream inputStream) {
        try {
            int readCount = 0;
            byte[] buffer = new byte[2];
            readCount = inputStream.read(buffer);
            if (readCount > 0) {
                Intent intent = new Intent("com.intent.action.NEED_UPDATE");
                intent.putExtra("AudioType", header[4]);
                intent.putExtra("IsChanged", header[5]);
                return intent; 
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

}
