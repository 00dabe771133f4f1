package cn.org.bjca.signet.coss.impl.bean.protocol;

public class CossSignInitData {

    private String algoPolicy;
    private String signType;
    /** "CLEAR_DATA" when data is the message itself, otherwise data is its hash. */
    private String dataType;
    private String data;
    private String signParame;

    public String getAlgoPolicy() {
        return algoPolicy;
    }

    public String getSignType() {
        return signType;
    }

    public String getDataType() {
        return dataType;
    }

    public String getData() {
        return data;
    }

    public String getSignParame() {
        return signParame;
    }
}
