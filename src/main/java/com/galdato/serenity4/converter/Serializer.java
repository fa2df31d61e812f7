package com.galdato.serenity4.converter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Provides methods for serialization.
 *
 */

public class Serializer {

    /**
     * Returns an object from a string by deserialization<br><br>
     *
     * @param serialized string containing serialized data
     * @return the object (preferably containing a serializable object)
     */

    public Object fromString(String serialized) {
        Object object = null;

        try {
            Base64Coder coder = new Base64Coder();
            byte        bytes[] = coder.decode(serialized);

            ObjectInputStream inputStream;
            inputStream = new ObjectInputStream(new ByteArrayInputStream(bytes));
            object = inputStream.readObject();
            inputStream.close();
        } catch(Exception e) {
            e.printStackTrace();
        }

        return object;
    }

    /**
     * Returns serialized string of a serializable object<br><br>
     *
     * @param object object (must be serializable)
     * @return a serialized string (preferably containing a serializable object)
     */

    public String toString(Serializable object) {
        try {
            Base64Coder          coder = new Base64Coder();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream    objectStream;
                                  objectStream = new ObjectOutputStream(bytes);
                                  objectStream.writeObject(object);
                                  objectStream.close();

            return new String(coder.encode(bytes.toByteArray()));
        } catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
