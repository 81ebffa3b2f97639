/*
 * Checks that ApiClient.getCompanyInfo gives null when its request fails. A server started on port
 * 0 gets a free port and is stopped at once, so api.base.url points where nothing listens, and the
 * finally block restores the shared server's URL for later tests.
 */
package com.ixdato.api;

import static org.junit.Assert.assertNull;

import apiserver.ApiServer;

import com.ixdato.ServerTest;

import org.junit.Test;

public class ApiClientTest extends ServerTest {

    @Test
    public void failedRequestGivesNull() throws Exception {
        ApiServer gone = new ApiServer(0);
        gone.stop();
        System.setProperty("api.base.url", gone.baseUrl());
        try {
            assertNull(ApiClient.getCompanyInfo());
        } finally {
            System.setProperty("api.base.url", server.baseUrl());
        }
    }
}
