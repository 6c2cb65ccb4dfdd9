// Stand-in for com.kepler.jd.sdk.bean.KelperTask (JD Kepler SDK): the handle of an opening JD page.
package com.kepler.jd.sdk.bean;

public class KelperTask {
}
