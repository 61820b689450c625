/*
 * Fluent builder that collects request parameters into a HashMap and hands that map to
 * ParamsCreator, whose createParams returns it as is. It has shortcuts for the token, appcode and
 * serverId keys. A later put of the same key replaces the earlier value, and no key order is kept.
 */
package com.sina.ggt.httpprovider.utils;

import java.util.HashMap;
import java.util.Map;

public class ParamsCreator {
    private Map<String, Object> paramMap;

    public ParamsCreator(Map<String, Object> paramMap) {
        this.paramMap = paramMap;
    }

    public Map<String, Object> createParams() {
        return paramMap;
    }

    public static class Builder {
        private Map<String, Object> params;

        public Builder() {
            this.params = new HashMap<>();
        }

        public Builder withToken(String token) {
            this.params.put("token", token);
            return this;
        }

        public Builder withAppCode(String appCode) {
            this.params.put("appcode", appCode);
            return this;
        }

        public Builder withServiceId(String serviceId) {
            // The map key is "serverId", even though the method and its argument say serviceId.
            this.params.put("serverId", serviceId);
            return this;
        }

        public Builder addParam(String key, Object value) {
            this.params.put(key, value);
            return this;
        }

        /**
         * The built object wraps the builder's own map, so params added to the same Builder
         * afterwards also appear in what createParams returns.
         */
        public ParamsCreator build() {
            return new ParamsCreator(this.params);
        }
    }
}
