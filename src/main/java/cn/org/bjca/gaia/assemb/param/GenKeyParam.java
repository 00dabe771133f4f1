package cn.org.bjca.gaia.assemb.param;

/** Key generation option handed to GaiaProvider.genKeyPair. */
public class GenKeyParam {

    private final boolean flag;

    public GenKeyParam(boolean flag) {
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }
}
