// Stand-in for SecurityInit of the Alibaba JAQ security SDK, not on Maven Central. The SDK's security
// component is not here, so initialising it fails with a JAQException, as it does when it cannot load.
package com.alibaba.wireless.security.jaq;

import android.content.Context;

public class SecurityInit {

    public static int Initialize(Context context) throws JAQException {
        throw new JAQException("the JAQ security component is not available");
    }
}
