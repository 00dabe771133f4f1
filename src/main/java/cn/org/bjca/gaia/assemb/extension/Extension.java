package cn.org.bjca.gaia.assemb.extension;

import cn.org.bjca.gaia.assemb.exception.PkiException;

/** A certificate extension: its OID, criticality and DER value. */
public interface Extension {

    byte[] encode() throws PkiException;

    boolean getCritical();

    String getOID();

    void setCritical(boolean critical);
}
