package com.common.general;

public interface IInvokeResponse {

    /**
     * Fills the response; the engine is called back only if this returns true.
     */
    boolean run(EngineRequest request, EngineResponse response);
}
