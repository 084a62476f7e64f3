// Stand-in for Jackson Android Networking's parser factory (responses are read with org.json here).
package com.jacksonandroidnetworking;

import com.androidnetworking.interfaces.ParserFactory;

public class JacksonParserFactory implements ParserFactory {
}
