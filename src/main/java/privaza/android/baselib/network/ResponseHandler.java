package privaza.android.baselib.network;

import c.c.a.a.g_2;

import org.apache.http.Header;

public abstract class ResponseHandler extends g_2 {
    @Override
    public void a(int i, Header[] headers, byte[] bytes) {

    }

    @Override
    public void b(int i, Header[] headers, byte[] bytes, Throwable throwable) {

    }

    @Override
    public void b(int i) {

    }
}
