package br.com.quamera.bibliasagrada.mulher.activity;

/**
 * The base of the daily bread and recommended products screens: BaseActivity's store, colours and
 * locale, and the charset the fetched texts are read in.
 */
public class BaseActivity2 extends BaseActivity {

    public String getCharsetName() {
        return "UTF-8";
    }
}
