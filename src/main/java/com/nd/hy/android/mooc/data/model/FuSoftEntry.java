/*
 * Maps JSON keys to fields, with several Java names that differ from their keys. For example,
 * "comm_src" goes to comm and "oap_uip" goes to oapUid.
 */
package com.nd.hy.android.mooc.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class FuSoftEntry
{
    @JsonProperty("username")
    public String userName;
    @JsonProperty("sid")
    public String sid;
    @JsonProperty("func")
    public String func;
    @JsonProperty("comm_src")
    private String comm;
    @JsonProperty("oap_uip")
    public String oapUid;
    @JsonProperty("uap_uip")
    public String uapUid;
}
