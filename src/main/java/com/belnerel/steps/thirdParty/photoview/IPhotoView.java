package com.belnerel.steps.thirdParty.photoview;

/**
 * Declares no methods, so implementing it adds no behaviour.
 */
public interface IPhotoView {
}
