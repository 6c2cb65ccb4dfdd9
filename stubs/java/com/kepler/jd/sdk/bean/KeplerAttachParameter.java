// Stand-in for com.kepler.jd.sdk.bean.KeplerAttachParameter (JD Kepler SDK): extra parameters of a JD
// page; the app sends none.
package com.kepler.jd.sdk.bean;

public class KeplerAttachParameter {
}
