package serenity.data;

import java.io.Serializable;

/**
 * Builds a model from raw data.
 */
public interface ModelBuilder {

	Serializable buildModel(Object data) throws Exception;
}
