package com.pelrarel.qifei.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson fills it from JSON, mapping the name key to name and the headPic key to url.
 */
public class SignScrollEntity implements Serializable {

    @SerializedName("name")
    public String name;

    @SerializedName("headPic")
    public String url;

}
