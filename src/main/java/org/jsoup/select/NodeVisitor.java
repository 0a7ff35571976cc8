/*
 * Defines a visitor whose head callback every implementor must provide, with a default tail that
 * acts only when the implementor is also an AbstractBox. The static join-point part is built once,
 * when the interface initialises, and is reused by every such tail call.
 */
package org.jsoup.select;

import com.googlecode.mp4parser.AbstractBox;
import com.googlecode.mp4parser.RequiresParseDetailAspect;

import org.mp4parser.aspectj.lang.JoinPoint;
import org.mp4parser.aspectj.runtime.internal.Conversions;
import org.mp4parser.aspectj.runtime.reflect.Factory;
import org.jsoup.nodes.Node;

public interface NodeVisitor {
    // Static join point describing the execution of tail(Node, int)
    JoinPoint.StaticPart ajc$tjp_0 = begin$ajc$tjp_0();

    static JoinPoint.StaticPart begin$ajc$tjp_0() {
        Factory factory = new Factory("NodeVisitor.java", NodeVisitor.class);
        return factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "tail", "org.jsoup.select.NodeVisitor", "org.jsoup.nodes.Node:int",
                        "node:depth", "", "void"), 39);
    }

    void head(Node node, int depth);

    default void tail(Node node, int depth) {
        // Other visitors get a no-op tail; the depth is boxed because the join point takes Object
        // arguments.
        if (this instanceof AbstractBox) {
            RequiresParseDetailAspect.aspectOf()
                    .before(Factory.makeJP(ajc$tjp_0, this, this, node, Conversions.intObject(depth)));
        }
    }
}
