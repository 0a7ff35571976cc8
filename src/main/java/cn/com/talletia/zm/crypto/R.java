package cn.com.talletia.zm.crypto;

public final class R {
    private R() {

    }

}
