// Stand-in for NeoForge: applies the accessor mixins, reading the private fields reflectively.
package net.neoforged.fml.loading;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.lang.instrument.ClassDefinition;
import java.lang.reflect.Field;
import java.util.List;

import net.bytebuddy.agent.ByteBuddyAgent;
import net.minecraft.util.GsonHelper;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;

public class MixinApplier {
    public static void apply(String config) {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        for (JsonObject json : GsonHelper.resources(config)) {
            for (JsonElement mixin : json.getAsJsonArray("mixins")) {
                String name = json.get("package").getAsString() + "." + mixin.getAsString();
                try (InputStream input = loader.getResourceAsStream(name.replace('.', '/') + ".class")) {
                    ClassNode node = new ClassNode();
                    new ClassReader(input).accept(node, 0);
                    Type target = (Type) ((List<?>) value(node.invisibleAnnotations, "Mixin")).getFirst();
                    for (MethodNode method : node.methods) {
                        // Each @Accessor body becomes a reflective read of a static field of the
                        // target, with no instance passed and no setter written, whereas Mixin's
                        // @Accessor also reads and writes instance fields.
                        Object field = value(method.visibleAnnotations, "gen/Accessor");
                        if (field == null) continue;
                        InsnList body = new InsnList();
                        body.add(new LdcInsnNode(target));
                        body.add(new LdcInsnNode(field));
                        body.add(new MethodInsnNode(Opcodes.INVOKESTATIC, "net/neoforged/fml/loading/MixinApplier", "getStatic",
                                "(Ljava/lang/Class;Ljava/lang/String;)Ljava/lang/Object;", false));
                        body.add(new TypeInsnNode(Opcodes.CHECKCAST, Type.getReturnType(method.desc).getInternalName()));
                        body.add(new InsnNode(Opcodes.ARETURN));
                        method.instructions = body;
                        method.localVariables = null;
                    }
                    ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
                    node.accept(writer);
                    ByteBuddyAgent.install().redefineClasses(new ClassDefinition(Class.forName(name, false, loader), writer.toByteArray()));
                } catch (Exception e) {
                    throw new IllegalStateException("Cannot apply mixin " + name, e);
                }
            }
        }
    }

    public static Object getStatic(Class<?> owner, String name) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    private static Object value(List<AnnotationNode> annotations, String name) {
        for (AnnotationNode annotation : annotations == null ? List.<AnnotationNode>of() : annotations) {
            // Takes the annotation's first value, so the field must be named there, while Mixin
            // can infer it from the method name.
            if (annotation.desc.equals("Lorg/spongepowered/asm/mixin/" + name + ";")) return annotation.values.get(1);
        }
        return null;
    }
}
